/*
 * Maps four EMNotifierEvent.Event constants to the case numbers 1 to 4, indexed by each constant's
 * ordinal, so that a switch can branch on those small numbers.
 */
package com.syvovio.health.consult.chat;

import com.easemob.EMNotifierEvent;

public final class EventSwitchMap
{

    // ordinal lookup table for switching over EMNotifierEvent.Event values
    static final int[] $SwitchMap$com$easemob$EMNotifierEvent$Event = new int[EMNotifierEvent.Event.values().length];

    static
    {
        // Each assignment has its own try, so a constant missing from the loaded library
        // (NoSuchFieldError) skips only its own slot.
        try
        {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventNewMessage.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventOfflineMessage.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventDeliveryAck.ordinal()] = 3;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$easemob$EMNotifierEvent$Event[EMNotifierEvent.Event.EventReadAck.ordinal()] = 4;
        }
        catch (NoSuchFieldError e)
        {
        }
    }

}
