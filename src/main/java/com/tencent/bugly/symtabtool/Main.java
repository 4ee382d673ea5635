/*
 * Empty deprecated class with no members, so referencing it does nothing.
 */
package com.tencent.bugly.symtabtool;

@Deprecated
public class Main {
}
