/*
 * Lets ButterKnife bind ElectronicAccountActivity by returning a new
 * ElectronicAccountActivity_ViewBinding that does the lookups and click wiring.
 */
package com.bm.zhdy.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ElectronicAccountActivity_ViewBinder implements ViewBinder<ElectronicAccountActivity> {
    @Override
    public Unbinder bind(Finder finder, ElectronicAccountActivity target, Object source) {
        return new ElectronicAccountActivity_ViewBinding(target, finder, source);
    }
}
