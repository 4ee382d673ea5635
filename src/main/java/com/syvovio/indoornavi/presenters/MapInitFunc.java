/*
 * Map step that initMapData runs on the IO thread. If the requested map differs from
 * currentMapName and the loader reports its data done, the old data is cleared and the name is
 * updated. The map files are then prepared, and on "no need" or "success" the folder's files are
 * loaded into the loader, whose map, floors and shop names are copied into the presenter. It
 * returns only "success" or "fail", which MapInitSubscriber reads on the main thread.
 */
package com.syvovio.indoornavi.presenters;

import rx.functions.Func1;

public final class MapInitFunc implements Func1<String, String> {

    final MapPresenter presenter;

    // 传入：地图名称
    final String mapName;

    MapInitFunc(MapPresenter presenter, String mapName) {

        this.presenter = presenter;
        this.mapName = mapName;
    }

    @Override
    public final String call(String s) {
        // 返回：地图数据是否加载完成
        presenter.mapLoadDone = presenter.mapDataLoader.isMapLoadDone();
        // 当前地图名称与传入地图名称不同，且地图数据已加载完成
        if (!presenter.currentMapName.equals(mapName) && presenter.mapLoadDone) {

            new StringBuilder().append(presenter.currentMapName).append("/").append(mapName).append("clean Map Data");

            // 更新最新地图名称
            presenter.currentMapName = mapName;
            // 清除地图数据
            presenter.mapDataLoader.cleanData();
        }

        new StringBuilder("initMapFile:: s->").append(s);
        // 结果为 “no need” 或 “success” 时继续加载，否则失败
        String result = presenter.fileManager.initMapFile();
        // Any other initMapFile result skips loading and becomes "fail".
        if (result.equals("no need") || result.equals("success")) {
            // 获取本地文件夹内的FolderFiles数据
            presenter.folderFilesA = presenter.fileManager.getFolderData();
            // 获取载入数据结果
            if (presenter.mapDataLoader.loadMapData(mapName, presenter.folderFilesA).getResult().equals("fail")) {
                result = "fail";
            } else {
                // 成功后，获取indoorDataMap、floorsData、shopNames
                presenter.indoorDataMap = presenter.mapDataLoader.getIndoorDataMap();
                presenter.floorsData = presenter.mapDataLoader.getFloorsData();
                presenter.shopNames = presenter.mapDataLoader.getShopNameData();

                result = "success";
            }
        } else {
            result = "fail";
        }

        return result;
    }
}
