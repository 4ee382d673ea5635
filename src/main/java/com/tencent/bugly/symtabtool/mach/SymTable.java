/*
 * Holds one function's name and its first and last addresses.
 */
package com.tencent.bugly.symtabtool.mach;

class SymTable {
    public long startAddr;
    public long endAddr;
    public String func;
}
