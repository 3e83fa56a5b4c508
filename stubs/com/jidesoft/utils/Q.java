// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.utils;

/**
 * The licence question the framework asks. No licence is held, so the answer is always false.
 */
public class Q {
    private Q() {
    }

    /**
     * Returns whether the product with the given id is licensed: always false.
     *
     * @param productId the product id
     * @return false
     */
    public static boolean zz(int productId) {
        return false;
    }
}
