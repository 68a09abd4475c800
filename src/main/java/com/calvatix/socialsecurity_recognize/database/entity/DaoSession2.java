/*
 * Builds one session's DAOs from the master's config map. Each config is cloned, given its own
 * identity scope of the requested type, and wrapped in a DAO that is then registered under an
 * entity class. Cloning keeps each session's cached entities apart from those of other sessions
 * built from the same map.
 */
package com.calvatix.socialsecurity_recognize.database.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig authenticateConfig;
    private final DaoConfig collectConfig;

    private final AuthenticateEntityDao authenticateEntityDao;
    private final CollectEntityDao collectEntityDao;

    private final DaoConfig resourceConfig;
    private final ResourceEntityDao resourceEntityDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // get returns null for a DAO class that the master did not register, and calling clone on
        // that null throws NullPointerException.
        authenticateConfig = daoConfigMap.get(AuthenticateEntityDao.class).clone();
        authenticateConfig.initIdentityScope(type);

        collectConfig = daoConfigMap.get(CollectEntityDao.class).clone();
        collectConfig.initIdentityScope(type);

        resourceConfig = daoConfigMap.get(ResourceEntityDao.class).clone();
        resourceConfig.initIdentityScope(type);

        authenticateEntityDao = new AuthenticateEntityDao(authenticateConfig, this);
        collectEntityDao = new CollectEntityDao(collectConfig, this);
        resourceEntityDao = new ResourceEntityDao(resourceConfig, this);

        // registerDao lets the session's generic calls look up the DAO from an entity's class.
        registerDao(AuthenticateEntity.class, authenticateEntityDao);
        registerDao(CollectEntity.class, collectEntityDao);
        registerDao(RecordEntity.class, resourceEntityDao);
    }
    
    /**
     * Empties the cache of all three configs, so later loads read rows from the database again.
     */
    public void clearIdentityScope() {
        authenticateConfig.clearIdentityScope();
        collectConfig.clearIdentityScope();
        resourceConfig.clearIdentityScope();
    }

}
