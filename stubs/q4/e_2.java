// Stand-in for the Tasks API's OnCompleteListener.
package q4;

public interface e_2<T> {
    void a(j_2<T> task);
}
