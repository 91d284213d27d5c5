/*
 * Declares an empty public class with no members.
 */
package com.jalvito.jnlp;

public class Updater {

    
}
