/*
 * Two constants, DEFAULT and ALTERNATE, with no fields or behavior.
 */
package app.player;

public enum NetworkType {
    DEFAULT, ALTERNATE
}
