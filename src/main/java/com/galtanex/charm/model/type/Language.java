/*
 * Lists the two language codes the app uses, English and Hindi.
 */
package com.galtanex.charm.model.type;

public enum Language {

    EN, HN
}
