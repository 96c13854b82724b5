/*
 * Holds the users of an account-info response, and builds lists that are either empty or stripped
 * of null users.
 */
package com.google.firebase.auth.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The users of a GetAccountInfoResponse.
 */
public class GetAccountInfoUserList {
    private final List<GetAccountInfoUser> users;

    /**
     * Stores the given list itself without copying it, so later changes the caller makes to that
     * list show through getUsers.
     */
    GetAccountInfoUserList(List<GetAccountInfoUser> users) {
        this.users = users;
    }

    /**
     * An empty list.
     */
    public static GetAccountInfoUserList empty() {
        return new GetAccountInfoUserList(new ArrayList<GetAccountInfoUser>());
    }

    /**
     * A copy of the list without null users.
     */
    public static GetAccountInfoUserList copyWithoutNulls(GetAccountInfoUserList list) {
        // A null inner list gives an empty result, and for example [a, null, b] becomes [a, b]. A
        // null argument throws NullPointerException when list.users is read.
        List<GetAccountInfoUser> users = new ArrayList<>();
        if (list.users != null) {
            for (GetAccountInfoUser user : list.users) {
                if (user != null) {
                    users.add(user);
                }
            }
        }
        return new GetAccountInfoUserList(users);
    }

    public List<GetAccountInfoUser> getUsers() {
        return this.users;
    }
}
