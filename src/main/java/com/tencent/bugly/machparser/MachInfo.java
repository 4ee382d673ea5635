/*
 * Runs the full parse of one Mach-O image, usually one architecture picked through MachParser.
 * parseFile follows a fixed chain: file readable, header valid with file type 6, 9 or 0xA, load
 * commands read into sections and a symtab command, symbols read through that command, then line
 * info read from the debug-line section. Each stage runs only if the one before succeeded, and its
 * result table is copied into a public field. On failure the earlier tables stay filled and the
 * later ones stay null. The header offset and byte order set beforehand decide which slice is
 * read.
 */
package com.tencent.bugly.machparser;

import com.tencent.bugly.machparser.debugline.MachDebugLineInfo;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry;

import java.util.Vector;

public class MachInfo {
    private static final int DYLIB_STUB_FILE_TYPE = 0x9;
    private static final int DYLIB_FILE_TYPE      = 0x6;
    private static final int DSYM_FILE_TYPE       = 0xA;

    public  boolean                             is32            = true;    // 是否是32位Mach文件
    public  boolean                             isLittleEndian  = true;    // 是否是小端字节序的Mach文件
    public  boolean                             isMach          = false;   // 是否是Mach文件
    /**
     * Set once checkHeader accepts the file type, so it is true for dynamic libraries and stubs as
     * well as dSYM files.
     */
    public  boolean                             isDSYM             = false;   // 是否是带调试信息的Mach文件(DSYM或动态库)
    
    public  String                              fileName        = null;    // 执行Mac文件解析的目标解析文件
    public  MachHeader                          header          = new MachHeader();
    public  MachSymtabInfoReader               symtabInfoReader = null;
    public  MachDebugLineInfo                  debugLineInfo    = null;
    public  MachSymtabParser                         symtabInfo      = null;
    public  Vector<MachSymtabParser.MachSymtabEntry> symbolTable     = null;
    public  Vector<MachDebugLineInfoEntry.MachLineInfoEntry> lineInfoTable  = null;
    public  Vector<MachSymtabInfoReader.Section>                     sectionTable    = null;
    
    
    /**
     * fileName is still null at this point, so nothing is parsed; callers set fileName and then
     * call parseFile().
     */
    public MachInfo() {
        if(null != this.fileName) {
            this.parseFile();
        }
    }
    
    public MachInfo(String fileName) {
        this.parseFile(fileName);
    }
    
    /**
     * 检查Mach-O文件头部数据
     */
    private boolean checkHeader(String targetFile) {
        boolean retValue = false;
        
        // isMach is set even when the file type is rejected below, so isMach true with isDSYM
        // false means a Mach-O image whose type is not accepted.
        if(!this.header.parseFile(targetFile)) {
            System.out.println("[MachParser]文件解析错误：输入的文件不是Mach-O文件！");
        }else {
            this.isMach = true;
            if(DSYM_FILE_TYPE != this.header.fileType
              &&DYLIB_FILE_TYPE != this.header.fileType
              &&DYLIB_STUB_FILE_TYPE != this.header.fileType) {
                System.out.println("[MachParser]文件解析错误：输入的Mach-O文件不具有调试信息！");
            }else {
                this.isDSYM = true;
                retValue = true;
            }
        }
        
        return retValue;
    }
    
    /**
     * Drops only the three helpers; the symbol, line and section tables copied out earlier stay
     * referenced.
     */
    public void clear() {
        symtabInfoReader = null;
        debugLineInfo    = null;
        symtabInfo         = null;
    }
    
    public void init() {
        symtabInfoReader = new MachSymtabInfoReader();
        debugLineInfo    = new MachDebugLineInfo();
        symtabInfo         = new MachSymtabParser();
    }
    
    public boolean parseFile() {
        boolean retValue = false;
        // Fresh helpers on every call mean a second parse does not reuse state from an earlier
        // one, including after clear.
        init();
        if (!Util.checkFileReadable(this.fileName)) {
        } else if (!this.checkHeader(this.fileName)) {
        } else {
            this.is32           = this.header.is32;
            this.isLittleEndian = this.header.isLittleEndian;
            
            // The section table and symtab command gathered by this reader feed the next two
            // stages.
            if(!this.symtabInfoReader.parseFile(this.fileName, this.header)) {
            }else {
                this.sectionTable = this.symtabInfoReader.sectionTable;
                if(!this.symtabInfo.parseFile(this.symtabInfoReader.symtabCommand, this.sectionTable, this.fileName)) {
                }else {
                    this.symbolTable = this.symtabInfo.symbolTable;
                    if(!this.debugLineInfo.parseFile(this.symtabInfoReader.debugLineSection, this.fileName)) {
                    }else {
                        this.lineInfoTable = this.debugLineInfo.lineInfoTable;
                        retValue = true;
                    }
                }
            }
        }
        
        return retValue;
    }
    
    public boolean parseFile(String fileName) {
        this.fileName = fileName;
        
        return this.parseFile();
    }
}
