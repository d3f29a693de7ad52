/*
 * Groups three plain event classes: Purchase with a click flag, an empty DirectPurchased marker,
 * and Error with a message.
 */
package com.renlevik.app.model;

public class PurchaseEvent {

   public static class Purchase {
      public boolean click = false;

      public Purchase(boolean click) {
         this.click = click;
      }
   }

   public static class DirectPurchased { }

   public static class Error {
      public String message;

      public Error(String message) {
         this.message = message;
      }
   }
}
