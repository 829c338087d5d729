/*
 * Namespaced model holding a list of cuid strings that starts empty.
 */
package com.welrarix.sf.rms.base;

import java.util.ArrayList;
import java.util.List;

public class CommonCuids extends AbstractModel {
    public List<String> getCuidList() {
        return cuidList;
    }

    /**
     * Stores the given list itself, so AddCuid then appends to it.
     */
    public void setCuidList(List<String> cuidList) {
        this.cuidList = cuidList;
    }

    public void AddCuid(String cuid) {
        this.cuidList.add(cuid);
    }

    private List<String> cuidList=new ArrayList<>();
}
