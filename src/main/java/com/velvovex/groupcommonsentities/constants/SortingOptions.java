/*
 * Ascending and descending sort orders for creation date, nearness, members, recent activity and
 * message count.
 */
package com.velvovex.groupcommonsentities.constants;

public enum SortingOptions {

    CREATE_DATE_ASC,CREATE_DATE_DESC,NEAR_BY_ASC,NEAR_BY_DESC, MEMBER_COUNT_ASC, MEMBER_DISCOUNT_DESC, RECENT_ACTIVITY_ASC, RECENT_ACTIVITY_DESC,
    MESSAGE_COUNT_ASC,MESSAGE_COUNT_DESC;
}
