// Stand-in for outside code: written from the framework's callers, not from any published library;
// it does its work on plain Java and Swing.
package com.jidesoft.dialog;

/**
 * Marks a class that names dialog buttons. The framework's callers use no member of it.
 */
public interface ButtonNames {
}
