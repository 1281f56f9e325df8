/*
 * Builds the inspect screen for a shake report and answers its buttons by pushing data into event
 * live data. Construction assembles a heading, a subtitle and a panel of buttons into screenState,
 * then starts collecting the unread-ticket flow. Each panel button's callback feeds its own
 * output: activity history only signals, crash builds a stack-trace detail at once, and metadata
 * builds details in a coroutine because the user lookup and metadata collection suspend. Each
 * collaborator may be null, and its part then falls back to empty or "/" text or does nothing.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.GsonBuilder
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.helpers.EventLiveData
import kotlinx.coroutines.launch

internal class InspectScreenViewModel(
    application: Application,
    private val shakeReport: ShakeReport,
    private val getUserUseCase: GetUserUseCase?,
    private val metadataCollector: MetadataCollector?,
    private val ticketRepository: SendMessageUseCase?
) : AndroidViewModel(application) {

    /**
     * Holds the whole component list, set once during construction.
     */
    val screenState: MutableLiveData<ScreenState> = MutableLiveData()
    /**
     * Only ever set to true, as a signal that the activity history button was pressed.
     */
    val activityHistoryTrigger: EventLiveData<Boolean> = EventLiveData()
    val crashItems: EventLiveData<ArrayList<ActivityHistoryDetail>> = EventLiveData()
    val metadataItems: EventLiveData<ArrayList<ActivityHistoryDetail>> = EventLiveData()
    val hasUnreadTickets: EventLiveData<Boolean> = EventLiveData()

    /**
     * The screen state is set before collection of unread tickets starts, so it is already filled
     * when the constructor returns.
     */
    init {
        showInspectScreen()
        observeUnreadTickets()
    }

    /**
     * Merges seven event lists, with any missing list treated as empty. For example, 3 touch
     * events and 2 network requests give one activity button with the prefix "5". The buttons come
     * in a fixed order: activity only when there is at least one event, metadata always, and crash
     * only for a crash report.
     */
    private fun buildActivityItems(): List<PanelItem> {
        val activityHistory = shakeReport.activityHistory
        val activityList = mutableListOf<ActivityHistoryEvent>()
        activityList.addAll(activityHistory?.touchEvents ?: emptyList())
        activityList.addAll(activityHistory?.networkRequests ?: emptyList())
        activityList.addAll(activityHistory?.systemEvents ?: emptyList())
        activityList.addAll(activityHistory?.activityEvents ?: emptyList())
        activityList.addAll(activityHistory?.notificationEvents ?: emptyList())
        activityList.addAll(activityHistory?.logEvents ?: emptyList())
        activityList.addAll(activityHistory?.consoleLogEvents ?: emptyList())
        // Newest events first
        if (activityList.size > 1) {
            activityList.sortWith(ActivityTimestampComparator())
        }

        val items = mutableListOf<PanelItem>()
        if (activityList.isNotEmpty()) {
            items.add(
                PanelItem(
                    iconRes = R.drawable.shake_sdk_ic_activity_history,
                    titleRes = R.string.shake_sdk_inspect_ticket_activity_button,
                    prefix = activityList.size.toString(),
                    onPressed = { onActivityHistoryPressed() }
                )
            )
        }

        items.add(
            PanelItem(
                iconRes = R.drawable.shake_sdk_ic_metadata,
                titleRes = R.string.shake_sdk_inspect_ticket_metadata_button,
                onPressed = { onMetadataPressed() }
            )
        )

        if (shakeReport.isCrashReport) {
            items.add(
                PanelItem(
                    iconRes = R.drawable.shake_sdk_ic_crash_detected,
                    titleRes = R.string.shake_sdk_inspect_ticket_crash_button,
                    onPressed = { onCrashPressed() }
                )
            )
        }

        return items
    }

    private fun showInspectScreen() {
        val state = ScreenState().apply {
            items += HeadingComponent(R.string.shake_sdk_inspect_ticket_title)
            items += TextComponent(R.string.shake_sdk_inspect_ticket_subtitle)
            items += PanelListItem(buildActivityItems())
        }

        screenState.value = state
    }

    /**
     * A missing stack trace shows as an empty string rather than failing.
     */
    private fun buildCrashItems(): ArrayList<ActivityHistoryDetail> {
        return arrayListOf(
            ActivityHistoryDetail(R.string.shake_sdk_activity_history_detail_crash, shakeReport.stackTrace ?: "")
        )
    }

    /**
     * The three details are ticket metadata, user metadata and automatic data. User metadata
     * becomes "/" when the user or its metadata is absent or empty. Ticket metadata becomes "/"
     * only for a non-null empty map, so null ticket metadata keeps Gson's own output.
     */
    private suspend fun buildMetadataScreenItems(): ArrayList<ActivityHistoryDetail> {
        val gson = GsonBuilder().g().create()
        val user = getUserUseCase?.execute()
        val automaticData = metadataCollector?.execute(MetadataCollector.Params(shakeReport)) ?: ""
        // Both values are serialised first and replaced afterwards by the checks below.
        var (ticketMetadata, userMetadata) = gson.toJson(shakeReport.metadata) to gson.toJson(user?.metadata)

        if (user?.metadata.isNullOrEmpty()) {
            userMetadata = "/"
        }

        if (shakeReport.metadata?.isEmpty() == true) {
            ticketMetadata = "/"
        }

        val ticketMetadataItem = ActivityHistoryDetail(R.string.shake_sdk_ticket_metadata_title, ticketMetadata)
        val userMetadataItem = ActivityHistoryDetail(R.string.shake_sdk_user_metadata_title, userMetadata)
        val automaticMetadataItem =
            ActivityHistoryDetail(R.string.shake_sdk_automatically_collected_data_title, automaticData)

        return arrayListOf(ticketMetadataItem, userMetadataItem, automaticMetadataItem)
    }

    /**
     * Collection runs in viewModelScope, so it stops when the ViewModel is cleared. A null
     * repository collects nothing, and hasUnreadTickets is then never set.
     */
    private fun observeUnreadTickets() {
        viewModelScope.launch {
            ticketRepository?.execute()?.collect(UnreadTicketsCollector(this@InspectScreenViewModel))
        }
    }

    private fun onActivityHistoryPressed() {
        activityHistoryTrigger.value = true
    }

    private fun onCrashPressed() {
        crashItems.value = buildCrashItems()
    }

    /**
     * Each press starts its own coroutine, so repeated presses can each post a freshly built list.
     */
    private fun onMetadataPressed() {
        viewModelScope.launch {
            metadataItems.value = buildMetadataScreenItems()
        }
    }
}
