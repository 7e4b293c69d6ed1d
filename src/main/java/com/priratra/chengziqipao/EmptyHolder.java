/*
 * Declares an empty final class with no fields or methods.
 */
package com.priratra.chengziqipao;

public final class EmptyHolder {
}
