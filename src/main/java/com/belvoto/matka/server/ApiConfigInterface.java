/*
 * Declares an empty public interface in the server package, with no methods or constants.
 */
package com.belvoto.matka.server;

public interface ApiConfigInterface {

}
