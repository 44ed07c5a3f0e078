/*
 * Has the same generic type as SkillListToken, with only the implicit constructor.
 */
package com.quanefen.sight.db.dao.app;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import app.model.CharacterInfo;

class SkillsTypeToken extends TypeToken<List<CharacterInfo.Skill>> {
}
