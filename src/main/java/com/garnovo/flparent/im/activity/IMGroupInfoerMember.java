/*
 * Declares an empty interface with no methods in this package.
 */
package com.garnovo.flparent.im.activity;

public interface IMGroupInfoerMember {
}
