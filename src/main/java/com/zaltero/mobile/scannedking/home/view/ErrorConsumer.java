package com.zaltero.mobile.scannedking.home.view;

import e.a.d.f_2;

class ErrorConsumer implements f_2<Throwable> {
    final MainFragment fragment;
    ErrorConsumer(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        fragment.hideLoading();
        fragment.showToast(throwable.getMessage());
    }
}
