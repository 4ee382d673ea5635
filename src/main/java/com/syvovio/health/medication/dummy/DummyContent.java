/*
 * Builds a fixed sample list of 25 medication items when the class loads, keeping them both in an
 * ordered list and in a map keyed by id. A static initializer calls createDummyItem for positions
 * 1 to 25 and hands each item to addItem. Each item's kind and fields follow from whether its
 * position divides by 3 and by 2.
 */
package com.syvovio.health.medication.dummy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DummyContent
{
  public static ChangeQuickRedirect changeQuickRedirect;
  public static final Map<String, MedicationItem> ITEM_MAP = new HashMap();
  public static final List<MedicationItem> ITEMS = new ArrayList();
  
  static
  {
    int i = 1;
    // Ids run from "1" to "25", so the map ends with 25 distinct keys that match the list.
    while (i <= 25)
    {
      addItem(createDummyItem(i));
      i += 1;
    }
  }
  
  private static void addItem(MedicationItem item)
  {
    if (PatchProxy.isSupport(new Object[] { item }, null, changeQuickRedirect, true, 3007, new Class[] { MedicationItem.class }, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[] { item }, null, changeQuickRedirect, true, 3007, new Class[] { MedicationItem.class }, Void.TYPE);
    }
    else
    {
      // A repeated id would add a second list entry but replace the existing map entry.
      ITEMS.add(item);
      ITEM_MAP.put(item.id, item);
    }
  }
  
  private static MedicationItem createDummyItem(int position)
  {
    MedicationItem item;
    if (PatchProxy.isSupport(new Object[] { new Integer(position) }, null, changeQuickRedirect, true, 3008, new Class[] { Integer.TYPE }, MedicationItem.class)) {
      item = (MedicationItem)PatchProxy.accessDispatch(new Object[] { new Integer(position) }, null, changeQuickRedirect, true, 3008, new Class[] { Integer.TYPE }, MedicationItem.class);
    }
    else if (position % 3 == 0)
    {
      // Multiples of 3 become header rows: even ones such as 6 give TYPE_TEXT with display text
      // ending in 6, and odd ones such as 9 give TYPE_TIME labelled "9:00".
      if (position % 2 == 0)
      {
        item = new MedicationItem(String.valueOf(position), MedicationListStatus.TYPE_TEXT, false, null, null, "今日已服用：" + position, null);
      }
      else
      {
        MedicationListStatus status = MedicationListStatus.TYPE_TIME;
        String id = String.valueOf(position);
        String time = position + ":00";
        item = new MedicationItem(id, status, false, null, null, null, time);
      }
    }
    else
    {
      // Other positions become TYPE_CONTENT rows. Even ones such as 4 get two details, scheduled
      // time "4:30" and unchecked; odd ones such as 5 get one detail, "5:20" and checked. HashMap
      // keeps no insertion order for the details.
      Map details = new HashMap();
      if (position % 2 == 0)
      {
        details.put("麻药", position + ":计量");
        details.put("西药", position + ":盒");
        item = new MedicationItem(String.valueOf(position), MedicationListStatus.TYPE_CONTENT, false, position + ":30", details, null, null);
      }
      else
      {
        details.put("冲击", position + ":包");
        item = new MedicationItem(String.valueOf(position), MedicationListStatus.TYPE_CONTENT, true, position + ":20", details, null, null);
      }
    }
    return item;
  }
  
  public static enum MedicationListStatus
  {
    TYPE_TEXT,
    TYPE_TIME,
    TYPE_CONTENT;
    
    public static ChangeQuickRedirect changeQuickRedirect;
  }
  
  public static class MedicationItem
  {
    public final boolean checked;
    public final Map<String, String> details;
    public final String displayText;
    public final String id;
    public final String scheduledTime;
    public final MedicationListStatus status;
    public final String timeLabel;
    
    public MedicationItem(String id, MedicationListStatus status, boolean checked, String scheduledTime, Map<String, String> details, String displayText, String timeLabel)
    {
      this.id = id;
      this.status = status;
      this.checked = checked;
      this.scheduledTime = scheduledTime;
      this.details = details;
      this.displayText = displayText;
      this.timeLabel = timeLabel;
    }
    
    /**
     * Only TYPE_TEXT items set displayText, so toString yields null for the others.
     */
    public String toString()
    {
      return this.displayText;
    }
  }
}
