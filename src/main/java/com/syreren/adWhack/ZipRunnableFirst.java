/*
 * Fetches the advertising result on its own thread and reports to the service under slot 1. On
 * success handleAdResult is called twice, first with the result and then with null. On failure it
 * is called only with null.
 */
package com.syreren.adWhack;

import ads.AdResult;

class ZipRunnableFirst implements Runnable {
    final Service_Song_Zip service;
    ZipRunnableFirst(Service_Song_Zip service){
        this.service=service;
    }
    @Override
    public void run() {
        AdResult response=null;
        try {
            response = AdHelper.fetchAdResult(service.getApplicationContext());
            service.handleAdResult(response,1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        service.handleAdResult(null,1);
    }
}
