/*
 * Declares an empty class with no fields or methods.
 */
package binary;

public class ZeroReceiver {

}
