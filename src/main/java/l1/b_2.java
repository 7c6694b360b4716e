/*
 * Declares one method, a, that takes a b5.b_2 value.
 */
package l1;

public interface b_2 {

    void a(b5.b_2 value);

}
