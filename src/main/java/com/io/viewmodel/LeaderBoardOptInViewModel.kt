package com.io.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renvodex.te2.core.livedata.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Holds the public leaderboard opt-in switch. A change is sent through the toggle action the app
 * sets; while it runs the switch shows as loading, and a failure puts the switch back and raises
 * an error to show once.
 */
class LeaderBoardOptInViewModel : ViewModel() {
    private val leaderBoardOptInOutState = MutableStateFlow<LeaderBoardOptInState>(LeaderBoardOptInState.Success(false))
    val leaderBoardOptInOutStateFlow: StateFlow<LeaderBoardOptInState> = leaderBoardOptInOutState

    private val showErrorValue = MutableStateFlow(Event(false))
    val showErrorValueFlow: StateFlow<Event<Boolean>> = showErrorValue

    private var onToggled: (suspend (Boolean) -> Unit)? = null

    fun setLeaderBoardOptInState(optedIn: Boolean) {
        leaderBoardOptInOutState.value = LeaderBoardOptInState.Success(optedIn)
    }

    fun setLeaderBoardOptInToggled(toggled: suspend (Boolean) -> Unit) {
        onToggled = toggled
    }

    fun leaderBoardOptInSwitched(checked: Boolean) {
        val toggled = onToggled ?: return
        leaderBoardOptInOutState.value = LeaderBoardOptInState.Loading
        viewModelScope.launch {
            try {
                toggled(checked)
                leaderBoardOptInOutState.value = LeaderBoardOptInState.Success(checked)
            } catch (e: Exception) {
                leaderBoardOptInOutState.value = LeaderBoardOptInState.Success(!checked)
                showErrorValue.value = Event(true)
            }
        }
    }
}
