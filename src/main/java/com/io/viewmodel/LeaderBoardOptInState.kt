package com.io.viewmodel

/**
 * State of the public leaderboard opt-in switch: waiting for the server, or showing a choice.
 */
sealed class LeaderBoardOptInState {
    object Loading : LeaderBoardOptInState()
    data class Success(val checked: Boolean) : LeaderBoardOptInState()
}
