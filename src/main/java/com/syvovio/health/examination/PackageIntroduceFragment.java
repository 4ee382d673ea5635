/*
 * Fragment that keeps the ExPkgEntity passed to setDatas in a protected field that subclasses can
 * read.
 */
package com.syvovio.health.examination;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.examination.db.ExPkgEntity;

public class PackageIntroduceFragment extends BaseFragment {

    protected ExPkgEntity packageEntity;

    public void setDatas(ExPkgEntity pkg) {
        packageEntity = pkg;
    }

}
