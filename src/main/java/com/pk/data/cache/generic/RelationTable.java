package com.pk.data.cache.generic;

import android.content.ContentValues;

/**
 * Links parents to children, one row per pair in the columns PARENT and CHILD. The pair is the
 * key, so linking the same two again replaces the row instead of adding another.
 */
public abstract class RelationTable<P, C> extends CacheTable<Relation<P, C>> {

    public abstract String parentKeyType();

    public abstract String childKeyType();

    /**
     * Puts the keys of the parent and the child into PARENT and CHILD.
     */
    public abstract void values(P parent, C child, ContentValues values);

    @Override
    public String[] columnDeclaration() {
        return new String[] {
                "PARENT " + parentKeyType(),
                "CHILD " + childKeyType(),
                "primary key(PARENT, CHILD)"
        };
    }

    @Override
    public void values(Relation<P, C> relation, ContentValues values) {
        values(relation.parent, relation.child, values);
    }

    public void insert(P parent, C child) {
        insert(new Relation<>(parent, child));
    }
}
