// Stand-in for the Play Core Tasks' OnCompleteListener.
package y5;

public interface a_2<T> {
    void a(e_2<T> task);
}
