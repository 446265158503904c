/*
 * Holds one DAO for each of the four entities, all sharing one Database. The constructor clones
 * each registered config before giving it an identity scope, so every session gets its own entity
 * cache instead of sharing the master's. It then registers each DAO under its entity class, which
 * lets the generic session calls the util classes use, queryBuilder and loadAll, find the right
 * DAO.
 */
package com.easy.customlibrary.db.dao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over one database: holds a DAO per entity, in the form greenDAO's generator gives it.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies; the master's configs in daoConfigMap stay unchanged.
     */
    private final DaoConfig collectBeanDaoConfig;
    private final DaoConfig historyBeanDaoConfig;
    private final DaoConfig songBeanDaoConfig;
    private final DaoConfig songHistoryBeanDaoConfig;

    private final CollectBeanDao collectBeanDao;
    private final HistoryBeanDao historyBeanDao;
    private final SongBeanDao songBeanDao;
    private final SongHistoryBeanDao songHistoryBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the master's config untouched, so another session can pick a different
        // IdentityScopeType.
        collectBeanDaoConfig = daoConfigMap.get(CollectBeanDao.class).clone();
        // Sets up this session's entity cache according to type; the default newSession passes
        // IdentityScopeType.Session.
        collectBeanDaoConfig.initIdentityScope(type);

        historyBeanDaoConfig = daoConfigMap.get(HistoryBeanDao.class).clone();
        historyBeanDaoConfig.initIdentityScope(type);

        songBeanDaoConfig = daoConfigMap.get(SongBeanDao.class).clone();
        songBeanDaoConfig.initIdentityScope(type);

        songHistoryBeanDaoConfig = daoConfigMap.get(SongHistoryBeanDao.class).clone();
        songHistoryBeanDaoConfig.initIdentityScope(type);

        collectBeanDao = new CollectBeanDao(collectBeanDaoConfig, this);
        historyBeanDao = new HistoryBeanDao(historyBeanDaoConfig, this);
        songBeanDao = new SongBeanDao(songBeanDaoConfig, this);
        songHistoryBeanDao = new SongHistoryBeanDao(songHistoryBeanDaoConfig, this);

        // Maps the entity class to its DAO for the session's generic methods; an entity left out
        // here cannot be used through queryBuilder or loadAll.
        registerDao(CollectBean.class, collectBeanDao);
        registerDao(HistoryBean.class, historyBeanDao);
        registerDao(SongBean.class, songBeanDao);
        registerDao(SongHistoryBean.class, songHistoryBeanDao);
    }

    public CollectBeanDao getCollectBeanDao() {
        return collectBeanDao;
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

    public SongBeanDao getSongBeanDao() {
        return songBeanDao;
    }

    public SongHistoryBeanDao getSongHistoryBeanDao() {
        return songHistoryBeanDao;
    }

}
