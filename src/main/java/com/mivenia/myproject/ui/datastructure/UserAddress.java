package com.mivenia.myproject.ui.datastructure;

/**
 * One element of a user's address list. No field of it is read by the app, so Gson binds none.
 */
public class UserAddress
{
}
