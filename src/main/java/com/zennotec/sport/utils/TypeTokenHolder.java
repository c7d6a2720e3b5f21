/*
 * Empty final subclass of Gson's raw TypeToken that adds no members.
 */
package com.zennotec.sport.utils;

import com.google.gson.reflect.TypeToken;

final class TypeTokenHolder extends TypeToken {
}
