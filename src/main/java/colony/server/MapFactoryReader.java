package colony.server;

import colony.engine.MapFactory;

import java.util.HashMap;

//***************************************************************************
// MapFactoryReader
//************************************************************************//**
// Reads the map types from conf/maps.conf: one a line,
// "map type name, MapFactory class".

public class MapFactoryReader {

   // Return a table of map type name to MapFactory.

   public static HashMap readMapFactories () {
      return ConfReader.readFactories ("conf/maps.conf", MapFactory.class);
   }
}
