/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package nic.hp.esrt;

public class Contstant {
}
