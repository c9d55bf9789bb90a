// Stand-in for the Play Core Tasks' OnSuccessListener.
package y5;

public interface c_2<T> {
    void a(T result);
}
