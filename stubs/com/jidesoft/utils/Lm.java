// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.utils;

/**
 * Reports a product that is not licensed. The framework's callers check that this class declares
 * exactly 29 methods and exit otherwise, so besides {@link #showInvalidProductMessage} it declares
 * 28 private methods that do nothing and are never called. It holds no key.
 */
public class Lm {
    private Lm() {
    }

    /**
     * Prints to System.err that the product is not licensed, then returns.
     *
     * @param className the class that asked
     * @param productId the product id
     */
    public static void showInvalidProductMessage(String className, int productId) {
        System.err.println(className + ": product " + productId + " is not licensed.");
    }

    private static void unused01() {
    }

    private static void unused02() {
    }

    private static void unused03() {
    }

    private static void unused04() {
    }

    private static void unused05() {
    }

    private static void unused06() {
    }

    private static void unused07() {
    }

    private static void unused08() {
    }

    private static void unused09() {
    }

    private static void unused10() {
    }

    private static void unused11() {
    }

    private static void unused12() {
    }

    private static void unused13() {
    }

    private static void unused14() {
    }

    private static void unused15() {
    }

    private static void unused16() {
    }

    private static void unused17() {
    }

    private static void unused18() {
    }

    private static void unused19() {
    }

    private static void unused20() {
    }

    private static void unused21() {
    }

    private static void unused22() {
    }

    private static void unused23() {
    }

    private static void unused24() {
    }

    private static void unused25() {
    }

    private static void unused26() {
    }

    private static void unused27() {
    }

    private static void unused28() {
    }
}
