/*
 * Works out at each launch which installation, anonymous and user ids apply, from the install
 * record, key-value storage and the stored identity version, and carries version-1 device ids over
 * to version 2. resolve runs once per launch and hands off to resolveSupplied when the caller
 * supplies every id; otherwise it chooses between a normal launch, an upgrade and a new install.
 * Both paths set current, write the install record and version V2, and return a resolution.
 * identify, logout and dropRestoredPerson later change current and persist it, and each change
 * bumps syncRevision. Version-1 device ids are kept in oldDeviceId and additionalOldDeviceIds so
 * they are never taken for a user id.
 */
package com.caltalia.sdk.internal.data

import com.caltalia.sdk.CaltaliaIdentityVersion
import com.caltalia.sdk.CaltaliaLog
import com.caltalia.sdk.internal.domain.model.CaltaliaIdentifyOutcome
import com.caltalia.sdk.internal.domain.model.CaltaliaIdentity
import com.caltalia.sdk.internal.domain.model.CaltaliaIdentityResolution
import com.caltalia.sdk.internal.domain.model.CaltaliaLaunchKind
import com.caltalia.sdk.internal.domain.model.CaltaliaSuppliedIds
import com.caltalia.sdk.internal.domain.model.Version1Ids
import com.caltalia.sdk.storage.IdentityVersionStorage
import com.caltalia.sdk.storage.InstallRecord
import com.caltalia.sdk.storage.InstallRecordStorage
import com.caltalia.sdk.storage.InstallState
import com.caltalia.sdk.storage.Storage
import java.util.UUID

/**
 * Owns the person's three ids (installation, anonymous and user) and decides for each launch
 * whether it is a normal launch, an upgrade from version-1 ids or a new install.
 */
internal class IdentityStore(
    private val storage: Storage,
    private val installRecords: InstallRecordStorage,
    private val versions: IdentityVersionStorage,
    private val isFreshPackageInstall: () -> Boolean,
    private val clearUserData: () -> Unit,
    private val makeId: () -> String = { UUID.randomUUID().toString() },
    private val firstInstallTimeMillis: () -> Long? = { null },
) {

    // Written under the instance lock but read without it by isReinstallReportSuppressed, hence
    // volatile. It stays null until resolve runs, and identify returns UNCHANGED while it is null.
    @Volatile
    var current: CaltaliaIdentity? = null
        private set

    /**
     * The person restored with this launch and not settled yet. Dropped by [dropRestoredPerson].
     */
    private var restoredPerson: RestoredPerson? = null

    // Counts changes that still need syncing. If an identity was sent at revision 3 and identify
    // then bumps the count to 4, markSynced with revision 3 leaves the pending flag set.
    private var syncRevision = 0L

    val pendingRevision: Long
        // Read under the same lock that markSyncPending uses to increment the counter.
        @Synchronized get() = syncRevision

    private fun dropLegacyDeviceId() {
        // Clears the legacy device id in the stored record. A failure is only logged so that
        // logout and identify still finish.
        runCatching { installRecords.update(null) { it.copy(legacyDeviceId = null).personSettled() } }
            .exceptionOrNull()
            ?.let { CaltaliaLog.logE("Failed to save the install record: ${it.message}") }
    }

    // True only with no device id, the version-1 logout flag set, and stored ids version V1; the
    // new-install branch then forgets the stored person.
    private fun dropsPersonOfVersion1Logout(deviceId: String?): Boolean =
        deviceId == null && storage.version1LoggedOut && idsVersion() == CaltaliaIdentityVersion.V1

    // These ids are device handles from version 1, not logins; a blank oldDeviceId is ignored.
    private fun generatedDeviceIds(): Set<String> {
        val oldDeviceId = nonBlank(storage.oldDeviceId)
        return storage.additionalOldDeviceIds + (if (oldDeviceId != null) setOf(oldDeviceId) else emptySet())
    }

    // Matches the stored string against enum names, so an unknown or missing value gives null.
    private fun idsVersion(): CaltaliaIdentityVersion? =
        CaltaliaIdentityVersion.values().firstOrNull { it.name == storage.idsIdentityVersion }

    // A first login from null to "u" is not a switch; a switch needs two different non-null ids.
    private fun isSwitch(from: String?, to: String?): Boolean =
        from != null && to != null && from != to

    private fun nonBlank(value: String?): String? = value?.takeUnless { it.isBlank() }

    // A null argument clears the stored value.
    private fun persist(anonymousId: String?, userId: String?) {
        storage.anonymousId = anonymousId
        storage.identifiedUserId = userId
    }

    // A failed read counts as no version.
    private fun readVersion(): CaltaliaIdentityVersion? = runCatching { versions.read() }.getOrNull()

    // Skips ids it already knows, fills the empty oldDeviceId slot first and appends later ids to
    // the set. With oldDeviceId "a", remembering "b" adds {"b"}, and remembering "a" again does
    // nothing.
    private fun rememberGeneratedDeviceId(deviceId: String) {
        if (deviceId in generatedDeviceIds()) {
            return
        }
        if (nonBlank(storage.oldDeviceId) == null) {
            storage.oldDeviceId = deviceId
            return
        }
        storage.additionalOldDeviceIds = storage.additionalOldDeviceIds + deviceId
    }

    private fun resolveSupplied(
        ids: CaltaliaSuppliedIds,
        record: InstallRecord?,
        storedAnonymousId: String?,
        storedUserId: String?,
    ): CaltaliaIdentityResolution {
        // Supplied ids take precedence, so no restored person waits for the reinstall check.
        restoredPerson = null
        // Throws if this path is entered without both ids.
        val installationId = requireNotNull(ids.installationId)
        val anonymousId = requireNotNull(ids.anonymousId)
        val deviceId = nonBlank(storage.deviceId)
        val version = readVersion()
        // A version-1 upgrade has a device id and either stored version V1, or no version, no
        // record and an ids version other than V2.
        val migrating = deviceId != null && (version == CaltaliaIdentityVersion.V1 ||
                version == null && record == null && idsVersion() != CaltaliaIdentityVersion.V2)
        val loggedOutVersion1 = version == CaltaliaIdentityVersion.V1 && storage.version1LoggedOut
        // Here the device id already serves as the installation id, so it is not filed as a
        // generated handle.
        val keepsDeviceInstallation = version == CaltaliaIdentityVersion.V1 && !loggedOutVersion1 &&
                record?.installationId == deviceId
        val sameUserWithDevice = deviceId == installationId &&
                nonBlank(storage.caltaliaUser?.userId).let { it == null || it == deviceId }
        // The old device id is remembered only when it doesn't stay on as the installation id or
        // as the user's own id.
        if (migrating && !keepsDeviceInstallation && !sameUserWithDevice && deviceId != null) {
            rememberGeneratedDeviceId(deviceId)
        }
        // A version-1 anonymous id is a device handle too, never a login.
        val knownIds = generatedDeviceIds() +
                listOfNotNull(if (version == CaltaliaIdentityVersion.V1) storedAnonymousId else null)
        // A supplied user id equal to the anonymous id or to a known device handle is not a login.
        val userId = ids.userId?.takeUnless { it == anonymousId || it in knownIds }
        var priorUserId = storedUserId
        // On upgrade the prior user falls back to the stored user object, but a device handle
        // never counts as a prior user.
        if (migrating) {
            if (storedUserId == null) {
                priorUserId = nonBlank(storage.caltaliaUser?.userId)
            }
            if (priorUserId == null || priorUserId in knownIds) {
                priorUserId = null
            }
        }
        val userSwitched = isSwitch(priorUserId, userId)
        // The same installation with a changed person must not later be reported as a reinstall.
        if (record?.installationId == installationId &&
            (loggedOutVersion1 || isSwitch(storedUserId, userId) ||
                    storedAnonymousId != null && anonymousId != storedAnonymousId)
        ) {
            suppressReinstallReport(installationId)
        }
        // The legacy device id is dropped on a user switch, on an anonymous-id change outside a
        // version-1 logout, or when the caller reports a reinstall.
        val legacyDeviceIdDropped = userSwitched ||
                !loggedOutVersion1 && storedAnonymousId != null && anonymousId != storedAnonymousId ||
                ids.isReinstall == true
        // A missing record starts as EXISTING, taking the supplied installation id.
        val settled = (record ?: InstallRecord(state = InstallState.EXISTING))
            .copy(installationId = installationId)
            .personSettled()
        val migrated = if (migrating) settled.copy(legacyDeviceId = deviceId) else settled
        // A record is rebuilt field by field only when the installation id differs from the stored
        // one.
        val reset = if (record?.installationId != installationId) {
            migrated.copy(
                migrated.state,
                migrated.installationId,
                migrated.restoredAnonymousId,
                migrated.restoredUserId,
                false,
                migrated.legacyDeviceId,
                null,
            )
        } else {
            migrated
        }
        val updated = if (legacyDeviceIdDropped) reset.copy(legacyDeviceId = null) else reset
        // An unchanged record counts as saved without a write. Ids, version V2 and the cleared
        // logout flag are persisted only once the record is saved.
        val saved = updated == record || write(updated)
        if (saved) {
            persist(anonymousId, userId)
            writeVersion(CaltaliaIdentityVersion.V2)
            if (loggedOutVersion1) {
                storage.version1LoggedOut = false
            }
        }
        // Compares against what was stored before this launch, including the legacy device id.
        val idsChanged = !(installationId == record?.installationId && anonymousId == storedAnonymousId &&
                userId == storedUserId && updated.legacyDeviceId == record?.legacyDeviceId)
        // A sync also stays pending while a legacy device id is still recorded.
        if (idsChanged || updated.legacyDeviceId != null) {
            markSyncPending()
        }
        val identity = CaltaliaIdentity(installationId, anonymousId, userId)
        current = identity
        // An upgrade is reported as UPGRADE even when no record existed.
        val launchKind = when {
            migrating -> CaltaliaLaunchKind.UPGRADE
            record == null -> CaltaliaLaunchKind.NEW_INSTALL
            else -> CaltaliaLaunchKind.NORMAL
        }
        // When the write failed, the legacy device id is handed back as pending.
        return CaltaliaIdentityResolution(
            identity,
            launchKind,
            idsChanged,
            userSwitched,
            pendingLegacyDeviceId = if (saved) null else updated.legacyDeviceId,
            legacyDeviceIdDropped = legacyDeviceIdDropped,
        )
    }

    // Records the installation id, which makes isReinstallReportSuppressed true for it. It also
    // forgets the restored person, so a later dropRestoredPerson does nothing.
    private fun suppressReinstallReport(installationId: String?) {
        if (installationId != null) {
            storage.reinstallReportSuppressedInstallationId = installationId
        }
        restoredPerson = null
    }

    /** Returns the anonymous id and the user id that the version-1 ids carry over. */
    private fun version1Person(
        deviceId: String?,
        storedAnonymousId: String?,
        storedUserId: String?,
        loggedOut: Boolean,
        deviceIsUserId: Boolean,
    ): Pair<String?, String?> {
        // The rules are checked in order and the first match wins. With device id "d" and stored
        // user "d", the result is ("d", null): the device id becomes the anonymous id and there is
        // no login.
        val caltaliaUserId = nonBlank(storage.caltaliaUser?.userId)
        // When the device id is the user's own id, it stays the user id and a stored anonymous id
        // equal to it is dropped.
        if (deviceIsUserId && deviceId != null) {
            val anonymousId = if (storedAnonymousId == null || storedAnonymousId == deviceId) null else storedAnonymousId
            return Pair(anonymousId, deviceId)
        }
        if (deviceId != null && caltaliaUserId == deviceId) {
            return Pair(deviceId, null)
        }
        if (storedAnonymousId != null && caltaliaUserId == storedAnonymousId) {
            return Pair(storedAnonymousId, null)
        }
        // After a version-1 logout, a stored user id is kept with no anonymous id; otherwise the
        // device id becomes anonymous.
        if (loggedOut) {
            val anonymousId = if (caltaliaUserId != null) null else deviceId
            return Pair(anonymousId, caltaliaUserId)
        }
        if (caltaliaUserId != null) {
            return Pair(storedAnonymousId, caltaliaUserId)
        }
        // With no stored anonymous id, the device id takes that role.
        if (storedAnonymousId == null) {
            return Pair(deviceId, null)
        }
        return Pair(storedAnonymousId, storedUserId)
    }

    // Returns false instead of throwing, so callers can keep the legacy device id as pending.
    private fun write(record: InstallRecord): Boolean {
        val result = runCatching { installRecords.write(record) }
        result.exceptionOrNull()?.let { CaltaliaLog.logE("Failed to save the install record: ${it.message}") }
        return result.isSuccess
    }

    // Storage is written first, so idsVersion reflects the version even if the versions store
    // fails.
    private fun writeVersion(version: CaltaliaIdentityVersion) {
        storage.idsIdentityVersion = version.name
        runCatching { versions.write(version) }
            .exceptionOrNull()
            ?.let { CaltaliaLog.logE("Failed to save the identity version: ${it.message}") }
    }

    // Reverts restored ids that are still in use after the reinstall check rejects them. Ids the
    // app changed since then are left alone.
    @Synchronized
    fun dropRestoredPerson() {
        val person = restoredPerson ?: return
        restoredPerson = null
        val identity = current ?: return
        // If the anonymous id is still the restored "a1", it gets a new id; a different anonymous
        // id is kept.
        val anonymousId = if (identity.anonymousId == person.anonymousId) makeId() else identity.anonymousId
        val userId = identity.userId?.takeUnless { it == person.userId }
        // Nothing was taken over, so nothing is persisted or synced.
        if (anonymousId == identity.anonymousId && userId == identity.userId) {
            return
        }
        CaltaliaLog.log("Reinstall on this device: the restored person is dropped")
        current = identity.copy(anonymousId = anonymousId, userId = userId)
        persist(anonymousId, userId)
        markSyncPending()
        // Clears the submitted push token.
        storage.submittedPushToken = null
    }

    @Synchronized
    fun identify(userId: String): CaltaliaIdentifyOutcome {
        val identity = current ?: return CaltaliaIdentifyOutcome.UNCHANGED
        // Re-identifying the same user, or using the anonymous id or a device handle as a login,
        // changes nothing.
        if (identity.userId == userId || userId == identity.anonymousId || userId in generatedDeviceIds()) {
            return CaltaliaIdentifyOutcome.UNCHANGED
        }
        val outcome = if (identity.userId == null) CaltaliaIdentifyOutcome.IDENTIFIED else CaltaliaIdentifyOutcome.SWITCHED
        if (outcome == CaltaliaIdentifyOutcome.SWITCHED) {
            suppressReinstallReport(identity.installationId)
            dropLegacyDeviceId()
        }
        current = identity.copy(userId = userId)
        persist(identity.anonymousId, userId)
        markSyncPending()
        return outcome
    }

    @Synchronized
    fun idsForVersion1(): Version1Ids? {
        val version = idsVersion() ?: readVersion()
        val anonymousId = nonBlank(storage.anonymousId)
        // After a reset, a new device id is issued, and the user id falls back to the anonymous
        // id.
        if (storage.version1IdsReset && anonymousId != null) {
            return Version1Ids(makeId(), nonBlank(storage.identifiedUserId) ?: anonymousId)
        }
        // Returns null for version V1, or when no version is stored and no anonymous id exists; an
        // anonymous id with no version is treated like V2.
        if (version != CaltaliaIdentityVersion.V2 && (version != null || anonymousId == null)) {
            return null
        }
        val userId = nonBlank(storage.identifiedUserId) ?: anonymousId ?: return null
        // The device id falls back to the old device id, then to the record's installation id.
        val deviceId = nonBlank(storage.deviceId)
            ?: nonBlank(storage.oldDeviceId)
            ?: runCatching { installRecords.read()?.installationId }.getOrNull()
        return Version1Ids(deviceId, userId)
    }

    fun isReinstallReportSuppressed(): Boolean {
        val installationId = current?.installationId ?: return false
        return installationId == storage.reinstallReportSuppressedInstallationId
    }

    fun isSyncPending(): Boolean = storage.identitySyncPending

    fun isVersion1RegistrationPending(): Boolean = storage.version1RegistrationPending

    // Prefers the versions store, then the storage name. A stored anonymous id alone implies V2.
    fun lastIdentityVersion(): CaltaliaIdentityVersion? =
        readVersion()
            ?: idsVersion()
            ?: if (nonBlank(storage.anonymousId) != null) CaltaliaIdentityVersion.V2 else null

    @Synchronized
    fun logout(anonymousId: String?) {
        val installationId = current?.installationId
            ?: runCatching { installRecords.read() }.getOrNull()?.installationId
        suppressReinstallReport(installationId)
        // Sets version1IdsReset, so idsForVersion1 then issues a new device id.
        storage.version1IdsReset = true
        storage.deviceId = null
        dropLegacyDeviceId()
        val newAnonymousId = nonBlank(anonymousId) ?: makeId()
        current = current?.copy(anonymousId = newAnonymousId, userId = null)
        persist(newAnonymousId, null)
        markSyncPending()
    }

    @Synchronized
    fun markSyncPending() {
        syncRevision += 1L
        storage.identitySyncPending = true
    }

    /** Clears the pending mark only when nothing changed since [identity] was sent. */
    @Synchronized
    fun markSynced(identity: CaltaliaIdentity? = current, revision: Long = pendingRevision) {
        // The defaults take the present state. A change between sending and this call changes
        // current or the revision, and the flag stays set.
        if (current == identity && syncRevision == revision) {
            storage.identitySyncPending = false
        }
    }

    @Synchronized
    fun markVersion1(reset: Boolean = false) {
        // A reset clears the reset and logout flags and marks version-1 registration as pending.
        if (reset) {
            storage.version1IdsReset = false
            storage.version1LoggedOut = false
            storage.version1RegistrationPending = true
        }
        writeVersion(CaltaliaIdentityVersion.V1)
    }

    fun markVersion1LoggedOut() {
        storage.version1LoggedOut = true
    }

    fun markVersion1Registered() {
        storage.version1RegistrationPending = false
    }

    @Synchronized
    fun resolve(ids: CaltaliaSuppliedIds): CaltaliaIdentityResolution {
        // A read failure, or a record without an installation id, is logged or flagged as broken
        // and treated as no record.
        val recordRead = runCatching { installRecords.read() }
        var recordBroken = false
        recordRead.exceptionOrNull()?.let {
            CaltaliaLog.logE("Install record can't be read: ${it.message}")
            recordBroken = true
        }
        val readRecord = recordRead.getOrNull()
        if (readRecord != null && readRecord.installationId == null) {
            recordBroken = true
        }
        val record = readRecord?.takeIf { it.installationId != null }

        var anonymousId = nonBlank(storage.anonymousId)
        var userId = nonBlank(storage.identifiedUserId)

        // Supplied ids skip the launch-kind detection below.
        if (ids.suppliesAllIds) {
            return resolveSupplied(ids, record, anonymousId, userId)
        }

        val storedAnonymousId = anonymousId
        val storedUserId = userId
        val deviceId = nonBlank(storage.deviceId)
        // True when the supplied installation id equals the stored device id and no other stored
        // user owns it.
        val sameUserWithDevice = deviceId == ids.installationId &&
                nonBlank(storage.caltaliaUser?.userId).let { it == null || it == deviceId }
        val deviceIsUserId = deviceId != null && sameUserWithDevice && ids.userId == deviceId

        val installTime = runCatching { firstInstallTimeMillis() }.getOrNull()
        // The data outlived the install when the last registration predates the package's first
        // install. For example, registration 1000 with install 5000 gives true; a missing or zero
        // time gives false.
        val registeredBeforeInstall = storage.lastRegistration > 0L && installTime != null &&
                installTime > 0L && storage.lastRegistration < installTime
        val version = readVersion()

        val launchKind: CaltaliaLaunchKind
        val person: RestoredPerson?
        var loggedOut: Boolean
        val newRecord: InstallRecord

        // Branches: record not V1 is normal; record with V1 is an upgrade; no record with no
        // device id or other new-install signs is a new install; otherwise it is an upgrade from
        // version 1.
        if (record != null && version != CaltaliaIdentityVersion.V1) {
            launchKind = CaltaliaLaunchKind.NORMAL
            // A person restored at a reinstall stays pending until its start settles it.
            person = if (record.restoredPerson && record.state == InstallState.PENDING) {
                RestoredPerson(record.restoredAnonymousId, record.restoredUserId)
            } else {
                null
            }
            loggedOut = false
            newRecord = record
        } else if (record != null) {
            // The first launch after an update from version-1 ids.
            launchKind = CaltaliaLaunchKind.UPGRADE
            newRecord = record.copy(legacyDeviceId = deviceId)
            loggedOut = storage.version1LoggedOut
            val migrated = version1Person(deviceId, anonymousId, userId, loggedOut, deviceIsUserId)
            anonymousId = migrated.first
            userId = migrated.second
            person = null
        } else if (deviceId == null || version != CaltaliaIdentityVersion.V1 &&
            (storage.idsIdentityVersion != null || isFreshPackageInstall() || registeredBeforeInstall)
        ) {
            launchKind = CaltaliaLaunchKind.NEW_INSTALL
            // A broken record gets a new EXISTING record and no restored person.
            if (recordBroken) {
                newRecord = InstallRecord(state = InstallState.EXISTING, installationId = makeId())
                loggedOut = dropsPersonOfVersion1Logout(deviceId)
                if (loggedOut) {
                    anonymousId = null
                    userId = null
                }
                person = null
            } else {
                loggedOut = dropsPersonOfVersion1Logout(deviceId)
                if (loggedOut) {
                    anonymousId = null
                    userId = null
                }
                val legacyDeviceId: String?
                if (deviceId == null && storedAnonymousId == null && storedUserId == null &&
                    storage.caltaliaUser == null
                ) {
                    person = null
                    legacyDeviceId = null
                } else {
                    // Compared by enum name, so this matches CaltaliaIdentityVersion.V1.
                    val version1Stored = storage.idsIdentityVersion == "V1"
                    // Version-1 data is mapped when there is no anonymous id or the stored ids are
                    // V1; the logout flag counts only for V1.
                    if (deviceId != null && (anonymousId == null || version1Stored)) {
                        loggedOut = version1Stored && storage.version1LoggedOut
                        val migrated = version1Person(deviceId, anonymousId, userId, loggedOut, deviceIsUserId)
                        anonymousId = migrated.first
                        userId = migrated.second
                        legacyDeviceId = deviceId
                    } else {
                        legacyDeviceId = null
                    }
                    CaltaliaLog.log("New install with restored data: the reinstall check decides the person")
                    person = RestoredPerson(anonymousId, userId)
                }
                // PENDING keeps the restored person open on the next launch until its start
                // settles it.
                newRecord = InstallRecord(
                    state = InstallState.PENDING,
                    installationId = makeId(),
                    legacyDeviceId = legacyDeviceId,
                )
            }
        } else {
            // Version-1 ids without an install record: an update from version 1.
            launchKind = CaltaliaLaunchKind.UPGRADE
            newRecord = InstallRecord(
                state = InstallState.EXISTING,
                installationId = makeId(),
                legacyDeviceId = deviceId,
            )
            loggedOut = storage.version1LoggedOut
            val migrated = version1Person(deviceId, anonymousId, userId, loggedOut, deviceIsUserId)
            anonymousId = migrated.first
            userId = migrated.second
            person = null
        }

        // A supplied installation id replaces the generated one.
        val updated = ids.installationId?.let { newRecord.copy(installationId = it) } ?: newRecord
        val resolvedAnonymousId = ids.anonymousId ?: anonymousId ?: makeId()
        val keepsDeviceInstallation = version == CaltaliaIdentityVersion.V1 && !loggedOut &&
                record?.installationId == deviceId
        if (deviceId != null && !sameUserWithDevice && !keepsDeviceInstallation) {
            rememberGeneratedDeviceId(deviceId)
        }
        // The resolved anonymous id joins the handles, so no id can be both anonymous and user.
        val knownIds = generatedDeviceIds() + resolvedAnonymousId
        val suppliedUserId = ids.userId?.takeUnless { it in knownIds }
        val resolvedUserId = (suppliedUserId ?: userId)?.takeUnless { it in knownIds }
        // Compares against the user after any version-1 mapping, not against raw storage.
        val userSwitched = isSwitch(userId, resolvedUserId)
        val sameInstallation = record != null && updated.installationId == record.installationId
        // Besides a switch, on the same installation a logout or any change of the anonymous or
        // user id counts as a changed person.
        val personChanged = userSwitched || sameInstallation && (loggedOut ||
                storedAnonymousId != null && storedAnonymousId != resolvedAnonymousId ||
                isSwitch(storedUserId, resolvedUserId))
        if (sameInstallation && personChanged) {
            suppressReinstallReport(updated.installationId)
        }
        // Only the restored ids that this launch actually took over stay restored.
        val keptPerson = person
            ?.takeIf { !personChanged && updated.installationId != storage.reinstallReportSuppressedInstallationId }
            ?.let { restored ->
                RestoredPerson(
                    restored.anonymousId?.takeIf { ids.anonymousId == null && it == resolvedAnonymousId },
                    restored.userId?.takeIf { suppliedUserId == null && it == resolvedUserId },
                )
            }
            ?.takeUnless { it.anonymousId == null && it.userId == null }
        // The kept ids go into the record, so a PENDING record restores them on the next launch.
        val withPerson = updated.copy(
            restoredAnonymousId = keptPerson?.anonymousId,
            restoredUserId = keptPerson?.userId,
        )
        // A new install that restored data has that data cleared by clearUserData.
        val clearsRestoredData = launchKind == CaltaliaLaunchKind.NEW_INSTALL && person != null
        val finalRecord = if (userSwitched) withPerson.copy(legacyDeviceId = null) else withPerson
        val idsChanged = !(finalRecord.installationId == record?.installationId &&
                resolvedAnonymousId == storedAnonymousId &&
                resolvedUserId == storedUserId &&
                finalRecord.legacyDeviceId == record?.legacyDeviceId)
        if (idsChanged) {
            markSyncPending()
        }
        // For an upgrade without a switch, or before clearing restored data, ids are persisted
        // before the record write.
        if (launchKind == CaltaliaLaunchKind.UPGRADE && !userSwitched || clearsRestoredData) {
            persist(resolvedAnonymousId, resolvedUserId)
        }
        val saved = finalRecord == record || write(finalRecord)
        if (clearsRestoredData) {
            clearUserData()
        }
        // Persisted again after clearUserData, so the resolved ids stand whatever that call
        // removed.
        persist(resolvedAnonymousId, resolvedUserId)
        // With no device id left, a version-1 logout sets version1IdsReset, so idsForVersion1
        // issues a new device id.
        if (loggedOut) {
            storage.version1LoggedOut = false
            if (deviceId == null) {
                storage.version1IdsReset = true
            }
        }
        // V2 is recorded only once the record is saved; after a failed write, the next launch sees
        // the old version.
        if (saved) {
            writeVersion(CaltaliaIdentityVersion.V2)
        }
        restoredPerson = keptPerson
        // Every branch gives the record an installation id.
        val installationId = requireNotNull(finalRecord.installationId)
        val identity = CaltaliaIdentity(installationId, resolvedAnonymousId, resolvedUserId)
        current = identity
        // userSwitched also serves as the legacy-drop flag. A legacy device id comes back as
        // pending only if the write failed.
        return CaltaliaIdentityResolution(
            identity,
            launchKind,
            idsChanged,
            userSwitched,
            keptPerson != null,
            if (saved) null else finalRecord.legacyDeviceId,
            userSwitched,
        )
    }

    // Either id may be null, but a kept person always carries at least one of them.
    data class RestoredPerson(val anonymousId: String?, val userId: String?)
}
