/*
 * Callback that receives a clicked row as its adapter and position.
 */
package com.syvovio.health.goutevaluation;

public abstract interface AuthorClickCallback
{
  public abstract void onAuthorClick(AutherDoctorListActivity.DoctorAuthAdapter adapter, int position);
}
