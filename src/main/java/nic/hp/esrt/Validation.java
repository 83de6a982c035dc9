/*
 * Declares no members; all its behaviour is inherited from Contstant.
 */
package nic.hp.esrt;

public class Validation extends Contstant {
}
