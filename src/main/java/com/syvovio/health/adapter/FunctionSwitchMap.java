/*
 * Maps each MyServicePacketAdapter.Function constant's ordinal to a fixed case number from 1 to 5.
 * A switch can then branch on those numbers rather than on ordinals. The table is filled once,
 * when the class loads, and is only read after that.
 */
package com.syvovio.health.adapter;

/**
 * Description:<br>
 * MyServicePacketAdapter.Function 分支映射表
 */

public final class FunctionSwitchMap {

    /**
     * The array is sized from Function.values(), so every ordinal is in range. Any slot that is
     * never assigned keeps 0, which matches no case.
     */
    static final int[] $SwitchMap$com$syvovio$health$adapter$MyServicePacketAdapter$Function = new int[MyServicePacketAdapter.Function.values().length];

    static {
        // Each assignment has its own try block. If a constant is absent at run time, the
        // NoSuchFieldError leaves only its own slot at 0 and the other slots still get filled.
        try {
            $SwitchMap$com$syvovio$health$adapter$MyServicePacketAdapter$Function[MyServicePacketAdapter.Function.TEXT_CONSULT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$adapter$MyServicePacketAdapter$Function[MyServicePacketAdapter.Function.PHONE_CONSULT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$adapter$MyServicePacketAdapter$Function[MyServicePacketAdapter.Function.VIDEO_CONSULT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$adapter$MyServicePacketAdapter$Function[MyServicePacketAdapter.Function.MEDICATION_GUIDE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$syvovio$health$adapter$MyServicePacketAdapter$Function[MyServicePacketAdapter.Function.SELF_TESTING.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }

}
