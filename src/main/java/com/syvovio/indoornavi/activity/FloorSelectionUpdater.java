/*
 * Runnable that copies the activity's selectedFloorPosition into the floor adapter as its
 * highlighted row and invalidates the list so the rows redraw; selectFloor posts it to the floor
 * ListView.
 */
package com.syvovio.indoornavi.activity;

/** 更新楼层列表的选中项  */
public final class FloorSelectionUpdater implements Runnable{
	
	  final MapViewActivity mapActivity;
	
	  FloorSelectionUpdater(MapViewActivity mapActivity){
		  this.mapActivity=mapActivity;
	  }

	  @Override
  		public final void run() {
               mapActivity.floorAdapter.setPreviousSelected(mapActivity.selectedFloorPosition);
               mapActivity.floorAdapter.notifyDataSetInvalidated();
	  		}

}
