// Stand-in for Branch's ShareSheetStyle (the look of Branch's share sheet): the project only declares a
// field of this type, so it has no members.
package io.branch.referral.util;

public class ShareSheetStyle {
}
