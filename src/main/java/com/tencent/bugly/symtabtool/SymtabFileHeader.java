/*
 * Carries the metadata for the head of a symbol file and renders it either as a labelled key-value
 * block or, when withoutHeader is set, as a single fixed version line.
 */
package com.tencent.bugly.symtabtool;

public class SymtabFileHeader {

	public String fileName = "";

	public String format = "";

	public String appID = "";

	public String appVersion = "";

	public String arch = "";

	public String symbolNumber = "";

	public String headerString = null;

	public void fillHeader(String fileName, String format, String appID,
			String appVersion, String arch, String symbolNumber) {
		this.fileName = fileName;
		this.format = format;
		this.appID = appID;
		this.appVersion = appVersion;
		this.arch = arch;
		this.symbolNumber = symbolNumber;
	}

	public String getString(boolean withoutHeader) {
		// With withoutHeader true none of the fields are used; ELFSymbolCreator passes its
		// whole-format flag here, so whole-format output starts with the version line only.
		if (withoutHeader) {
			return "RQD SYMBOL VERSION: 2.0\n";
		} else {
			return String.format("File:\t%s\n" + "Format:\t%s\n"
					+ "AppID:\t%s\n" + "AppVer:\t%s\n" + "Arch:\t%s\n"
					+ "Symbols:\t%s\n", this.fileName, this.format, this.appID,
					this.appVersion, this.arch, this.symbolNumber);
		}
	}
}
