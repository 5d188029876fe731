/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ads.control.com;

class GlobalConfig {
}
