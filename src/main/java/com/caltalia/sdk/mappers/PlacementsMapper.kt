/*
 * Converts placement DTOs into domain placements, keeping only the first paywall of each placement
 * and mapping it through a PaywallsMapper built from the same parser.
 */
package com.caltalia.sdk.mappers

import com.caltalia.sdk.client.dto.CaltaliaPaywallDto
import com.caltalia.sdk.client.dto.CaltaliaPlacementDto
import com.caltalia.sdk.domain.CaltaliaPaywall
import com.caltalia.sdk.domain.CaltaliaPlacement
import com.caltalia.sdk.parser.Parser

internal class PlacementsMapper(parser: Parser) {

    private val paywallsMapper = PaywallsMapper(parser)

    fun map(dto: List<CaltaliaPlacementDto>): List<CaltaliaPlacement> {
        return dto.map { map(it) }
    }

    fun map(placementDto: CaltaliaPlacementDto): CaltaliaPlacement {
        // An empty paywalls list yields a null paywall on the placement, and any paywalls after
        // the first are dropped.
        val paywallDto: CaltaliaPaywallDto? = placementDto.paywalls.firstOrNull()

        val paywall: CaltaliaPaywall? = paywallDto?.let {
            paywallsMapper.map(it)
        }

        return CaltaliaPlacement(
            identifier = placementDto.identifier,
            paywall = paywall,
            placementId = placementDto.id
        )
    }

}
