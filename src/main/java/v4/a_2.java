/*
 * Subclass of m_2 whose copy and store overrides return a_2, so calls can be chained. Both a_5 and
 * clone go through e_3, which casts the parent's copy to a_2.
 */
package v4;

import java.io.IOException;

import x4.m_2;

public class a_2 extends m_2  {

   @Override
   public m_2 a_5() {
      return e_3();
   }
   
   @Override
   public Object clone() {
      return e_3();
   }
   
   public a_2 e_3() {
      return (a_2) super.a_5();
   }

   @Override
   public void c(Object data, String key) {
      f(data, key);
   }
   
   public a_2 f(Object data, String key) {
      // Stores through the parent, then returns this for chaining.
      super.c(data, key);
      return this;
   }
   
   public s5.d_2 z;
 
   @Override
   public final String toString() {
      try {
         // keeps the IOException catch valid
         if (false) {
            throw (IOException) null;
         }
         // A null z falls back to the parent's text; otherwise j renders with false, while h
         // passes true.
         return z != null ? s5.d_2.j(this, false) : super.toString();
      }
      catch (IOException e) {
         e5.b_2.D(e);
         throw null;
      }
   }
   
   public final String h() {
      return z != null ? s5.d_2.j(this, true) : super.toString();
   }

}
