/*
 * Holds a required string value with an optional prefix and suffix.
 */
package com.quanefen.sight.common.util

class StringTriple(val prefix: String?, val suffix: String?, val value: String) {
}
