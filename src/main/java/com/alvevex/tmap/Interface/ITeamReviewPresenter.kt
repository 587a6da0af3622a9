/*
 * Requests the team review count, the review list and one team's review detail.
 */
package com.alvevex.tmap.Interface

interface ITeamReviewPresenter {
    fun teamReviewNumber()
    fun teamReviewList()
    fun teamReviewInfo(teamId: String)
}
