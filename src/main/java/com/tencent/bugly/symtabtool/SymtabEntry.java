/*
 * Holds one address range of a symbol table and renders it as a tab-separated text line; the
 * source file and line range are appended only when sourceFile is set.
 */
package com.tencent.bugly.symtabtool;

public class SymtabEntry {

	public long startAddress = 0;

	public long endAddress = 0;

	public String function = null;

	public String sourceFile = null;

	public long lineNumber = 0;

	public long endLineNumber = 0;

	public String getString(boolean isWholeFormat) {
		StringBuilder builder = new StringBuilder();
		builder.append(Long.toHexString(this.startAddress));
		builder.append("\t");
		if (isWholeFormat) {
			builder.append(Long.toHexString(this.endAddress - this.startAddress));
			builder.append("\tF\t");
		} else {
			builder.append(Long.toHexString(this.endAddress));
			builder.append("\t");
		}
		builder.append(this.function);
		if (null == sourceFile) {
			builder.append("\n");
		} else {
			builder.append("\t");
			builder.append(this.sourceFile);
			builder.append(":");
			// A zero endLineNumber means a single line; otherwise the two numbers are printed
			// lowest first, so lineNumber 14 with endLineNumber 12 still prints 12-14.
			if (0 == endLineNumber) {
				builder.append(lineNumber);
			} else {
				if (endLineNumber == lineNumber) {
					builder.append(lineNumber);
				} else if (endLineNumber > lineNumber) {
					builder.append(lineNumber);
					builder.append("-");
					builder.append(endLineNumber);
				} else {
					builder.append(endLineNumber);
					builder.append("-");
					builder.append(lineNumber);
				}
			}
			builder.append("\n");
		}
		return builder.toString();
	}

	public void print(boolean isWholeFormat) {
		// getString already ends with a newline, so println leaves a blank line after each entry.
		System.out.println(getString(isWholeFormat));
	}
}
