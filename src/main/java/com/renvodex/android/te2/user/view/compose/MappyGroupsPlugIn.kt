/*
 * Builds a Compose groups section from a nullable list of groups. It draws a divider, then either
 * an empty-state message or the first MAX_GROUPS_ON_SHOW groups, each with its name and one row of
 * round user photos. A full-width outlined button follows. Nothing is stored between calls: the
 * output depends only on the arguments and the companion constants, and the button forwards taps
 * to the caller's onClick, which does nothing by default.
 */
package com.renvodex.android.te2.user.view.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.solleto.corecompose.AppTheme
import com.renvodex.android.te2.user.R
import com.renvodex.te2.core.util.Group
import com.renvodex.te2.core.util.Person

/**
 * Has no fields or constructor logic, so every instance renders the same for the same arguments.
 */
class MappyGroupsPlugIn {
    /**
     * Must be called from a composable context. The button at the end sits outside the
     * empty/non-empty branch, so it appears for null, empty and filled lists alike.
     */
    @Composable
    fun GroupSectionCompose(list: List<Group>?, onClick: () -> Unit = {}) {

        // The surface background covers the divider, the group content and the button, which stack
        // from the top-left.
        Column(
            modifier = Modifier
                .background(color = MaterialTheme.colors.surface),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Comes first in the column, above both the empty message and the group list.
            Divider(
                color = AppTheme.colorLightHighlight
            )
            // A null list is treated the same as an empty one and shows the empty-state message.
            if (list.isNullOrEmpty()) {
                // Uses the same 16/16/16/8 dp padding as the button below, so the message lines up
                // with the button's edges.
                Text(
                    modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                    text = stringResource(id = R.string.groups_empty),
                    color = Color.Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            } else {
                /**
                 * Loop through each group in the list
                 */
                list.forEachIndexed { index, group ->
                    if (index < MAX_GROUPS_ON_SHOW) {
                        // Groups past MAX_GROUPS_ON_SHOW are still iterated but draw nothing. A
                        // group with no people shows an empty photo row. With 10 people and MAX_USERS_IN_ROW of
                        // 4, the chunks are 4, 4 and 2, and only the first 4 appear.
                        Column(
                            verticalArrangement = Arrangement.SpaceEvenly,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Group name
                            Text(
                                modifier = Modifier.padding(16.dp),
                                text = group.name,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.SemiBold,
                                color = Color.Black
                            )
                            // Get the first row of users in the group
                            val users = group.people.chunked(MAX_USERS_IN_ROW).firstOrNull().orEmpty()

                            // Holds at most MAX_USERS_IN_ROW photos. It does not wrap and shows no
                            // count of the people left out.
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            ) {
                                /**
                                 * Loop through the users in this row and display their photos
                                 */
                                users.forEachIndexed { userIndex, user ->
                                    if (userIndex == 0) {
                                        // A padded Spacer takes the padding as its width, so this
                                        // 16 dp gap is added before the first photo only. That
                                        // lines the photos up with the 16 dp inset of the group
                                        // name above.
                                        Spacer(modifier = Modifier.padding(start = 16.dp))
                                    }
                                    // The background comes after the clip, so it fills only the
                                    // circle behind the photo. The current user gets the theme's
                                    // onPrimary colour and everyone else gets white. Every photo
                                    // has the same content description.
                                    Image(
                                        painter = painterResource(id = user.imageResId),
                                        contentDescription = "Group User",
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(CircleShape)
                                            .background(
                                                if (user.isCurrentUser)
                                                    MaterialTheme.colors.onPrimary
                                                else Color.White
                                            )
                                    )
                                    // The 8 dp gap follows every photo, including the last, so the
                                    // row ends with trailing space.
                                    Spacer(modifier = Modifier.padding(end = 8.dp))
                                }
                            }
                        }
                    }
                }
            }

            // The border and the label colour both use AppTheme.navColor. The click lambda calls
            // onClick at tap time, not at composition.
            Button(
                border = BorderStroke(1.dp, AppTheme.navColor),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
                onClick = { onClick() },
                colors = ButtonDefaults.outlinedButtonColors(
                    contentColor = AppTheme.navColor
                )
            ) {
                Text(text = stringResource(id = R.string.my_groups_cta))
            }
        }
    }

    /**
     * Shared limits read by GroupSectionCompose when it picks which groups and users to draw.
     */
    companion object {
        /**
         * A group with 3 people gives one chunk of 3, so all 3 show. A group with 5 gives chunks
         * of 4 and 1, so only 4 show.
         */
        const val MAX_USERS_IN_ROW = 4
        /**
         * With 5 groups, only indices 0 and 1 pass the index check and draw.
         */
        const val MAX_GROUPS_ON_SHOW = 2
    }
}
