/*
 * Captures List<CharacterInfo.Skill> so that readCharacter can decode the skills blob.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.CharacterInfo;

class SkillListToken extends TypeToken<List<CharacterInfo.Skill>> {
    public SkillListToken() {
    }
}
