/*
 * Implementers get the count as a plain int through onCountReceived.
 */
package com.syreren.adWhack;

/**
 * Told how many survey pages the user has answered.
 */
interface DemographicCountListener {
    void onCountReceived(int count);
}
