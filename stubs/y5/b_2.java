// Stand-in for the Play Core Tasks' OnFailureListener.
package y5;

public interface b_2 {
    void b(Exception e);
}
